/*
 * Pairs a photo's name with its file path. Only the path has a getter, and the edited-photos list
 * reads it.
 */
package com.app.editon.pojo;

public class ImageData {

    private String name;
    private String path;

    public ImageData(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
