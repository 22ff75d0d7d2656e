package com.linkedin.platform.b;

/**
 * Stand-in for the LinkedIn SDK's sign-in listener (obfuscated AuthListener): a() on success,
 * a(error) on failure.
 */
public interface c_2 {

    void a();

    void a(com.linkedin.platform.errors.c_2 error);
}
