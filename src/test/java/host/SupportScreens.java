package host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the support screens (Helpshift) show the user, heard as their delegate hears it: each support
 * session that began and ended. Install it before the user opens help.
 */
public class SupportScreens implements com.helpshift.support.o.a_2 {

    public final List<String> heard = new ArrayList<>();

    public SupportScreens install() {
        com.helpshift.support.o.a(this);
        return this;
    }

    /** Whether a support session has begun and ended since install. */
    public boolean shown() {
        return heard.contains("began") && heard.contains("ended");
    }

    @Override public void a() { heard.add("began"); }
    @Override public void b() { heard.add("ended"); }
    @Override public void a(String message) {}
    @Override public void c() {}
    @Override public void b(String message) {}
    @Override public void a(int value, String message) {}
    @Override public void a(File file) {}
    @Override public void a(int count) {}
    @Override public void a(com.helpshift.d_2 user, com.helpshift.l.a_2 reason) {}
}
