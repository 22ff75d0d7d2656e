/*
 * Wraps a block-user reply: success holds one boolean, read through getBlocked, which is false
 * when never set.
 */
package co.melvono.datinglibrary.cloud.response;

public class BlockUserResponse {
    public SuccessResponse success;

    /**
     * success
     */
    public class SuccessResponse {
        public boolean blocked;

        public boolean getBlocked() {
            return blocked;
        }
    }
}
