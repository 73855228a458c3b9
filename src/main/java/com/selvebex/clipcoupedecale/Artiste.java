package com.selvebex.clipcoupedecale;

/**
 * One artist of the grid: the name and the artwork file name on the music API's image store.
 */
public class Artiste {
    private String name;
    private String image;

    /**
     * Both values are stored as given, with no null or empty check.
     */
    public Artiste(String name, String image){
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
