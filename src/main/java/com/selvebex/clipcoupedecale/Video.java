package com.selvebex.clipcoupedecale;

/**
 * One clip: its video key on the player's site and its text.
 */
public class Video {
    private String videokey;
    private String body;

    /**
     * Stored as given; both values reach the player screen unchanged as intent extras.
     */
    public Video(String videokey, String body){
        this.videokey = videokey;
        this.body = body;
    }

    public String getVideokey() {
        return videokey;
    }

    public String getBody() {
        return body;
    }
}
