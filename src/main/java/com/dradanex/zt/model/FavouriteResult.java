/*
 * Holds the success flag and the entries; getFavorites is null when the key is missing.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * The user's favourites from users/me/favorites.
 */
public class FavouriteResult {

    private boolean success;
    private List<Favorites> favorites;

    public boolean getSuccess() {
        return success;
    }

    public List<Favorites> getFavorites() {
        return favorites;
    }

    /**
     * content is the FavouriteData JSON as sent, either as text or as an object; FavouriteActivity
     * parses it into data, which the server does not send.
     */
    public static class Favorites {
        /**
         * Public and without accessors so the screen can set it directly; null right after
         * parsing.
         */
        public FavouriteData data;

        private int id;
        /**
         * Object, so both a JSON string and a nested object parse.
         */
        private Object content;
        private long updated_at;

        public int getId() {
            return id;
        }

        public Object getContent() {
            return content;
        }

        public long getUpdated_at() {
            return updated_at;
        }
    }
}
