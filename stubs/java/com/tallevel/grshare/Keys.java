/*
 * Stand-in for the maker's library class com.tallevel.grshare.Keys (not served by any registry):
 * the social network keys given to Share. Sharing through the system chooser needs none of them.
 */
package com.tallevel.grshare;

public class Keys {

    private String facebookAppId;
    private String facebookRedirectUri;
    private String twitterConsumerKey;
    private String twitterConsumerSecret;

    /**
     * @param facebookAppId id de la app de Facebook.
     */
    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * @param facebookRedirectUri uri de regreso de Facebook.
     */
    public void setFacebookRedirectUri(String facebookRedirectUri) {
        this.facebookRedirectUri = facebookRedirectUri;
    }

    /**
     * @param twitterConsumerKey consumer key de Twitter.
     */
    public void setTwitterConsumerKey(String twitterConsumerKey) {
        this.twitterConsumerKey = twitterConsumerKey;
    }

    /**
     * @param twitterConsumerSecret consumer secret de Twitter.
     */
    public void setTwitterConsumerSecret(String twitterConsumerSecret) {
        this.twitterConsumerSecret = twitterConsumerSecret;
    }
}
