/*
 * A Runnable-like action interface, with a shared do-nothing NO_OP instance.
 */
package co.melvono.datinglibrary.util2;

public interface Task {Task NO_OP = new Task() {
    @Override
    public void run() {
    }
};

    void run();}
