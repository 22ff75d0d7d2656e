/*
 * Models a mutual-friends reply as nested inner classes: SuccessResponse holds a list of
 * MutualFriend, each with an id, name, token and a Picture whose Data holds a silhouette flag and
 * a URL.
 */
package co.melvono.datinglibrary.cloud.response;

import java.util.List;

public class GetMutualFriendsResponse {
    public SuccessResponse success;

    /**
     * success
     */
    public class SuccessResponse {
        /**
         * Read only through getMutualFriends, which returns the stored list itself, or null if it
         * was never set.
         */
        protected List<MutualFriend> mutual_friends;

        public List<MutualFriend> getMutualFriends() {
            return mutual_friends;
        }

        /**
         * mutual_friend
         */
        public class MutualFriend {
            public String id;
            public String name;
            public String token;
            public Picture picture;

            /**
             * picture
             */
            public class Picture {
                public Data data;

                /**
                 * data
                 */
                public class Data {
                    public boolean is_silhouette;
                    public String url;
                }
            }
        }
    }
}
