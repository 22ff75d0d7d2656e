package com.linkedin.platform.c;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the LinkedIn SDK's permission scope (obfuscated Scope): the member permissions a
 * sign-in asks for. a(..) joins scopes into one; b and f are the basic and the full member
 * profile.
 */
public class a_2 {

    public static final a_2 b = new a_2(Collections.singleton("r_basicprofile"));
    public static final a_2 f = new a_2(Collections.singleton("r_fullprofile"));

    private final Set<String> permissions;

    private a_2(Set<String> permissions) {
        this.permissions = Collections.unmodifiableSet(permissions);
    }

    public static a_2 a(a_2... scopes) {
        Set<String> permissions = new LinkedHashSet<>();
        for (a_2 scope : scopes) {
            permissions.addAll(scope.permissions);
        }
        return new a_2(permissions);
    }

    @Override
    public String toString() {
        return android.text.TextUtils.join(" ", permissions);
    }
}
