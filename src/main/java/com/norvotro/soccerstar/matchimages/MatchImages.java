/*
 * Holds one image path; being Serializable lets an instance be put into an Intent extra or a
 * Bundle.
 */
package com.norvotro.soccerstar.matchimages;

import java.io.Serializable;

public class MatchImages implements Serializable {
    String imagePath;

    public MatchImages(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
