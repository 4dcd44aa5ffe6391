package com.norvotro.soccerstar.matchimages;

public class MatchImages {
    String imagePath;

    public MatchImages(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
