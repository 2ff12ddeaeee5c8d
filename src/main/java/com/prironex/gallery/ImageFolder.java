package com.prironex.gallery;

import java.io.File;
import java.util.ArrayList;

/**
 * One media bucket and its images, newest first. Folders order by their newest image, oldest
 * folder first.
 */
public class ImageFolder implements Comparable<ImageFolder> {

    private String name;
    private ArrayList<Image> images = new ArrayList<Image>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    @Override
    public int compareTo(ImageFolder other) {
        return Long.compare(new File(images.get(0).getPath()).lastModified(),
                new File(other.images.get(0).getPath()).lastModified());
    }
}
