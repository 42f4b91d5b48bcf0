package com.app.editon.pojo;

/**
 * A sticker: the name it is saved under and the address it is loaded from. The Firebase
 * "Stickers" node fills the fields of the same names.
 */
public class StickerData {

    private String stickerName;
    private String stickerPath;

    public StickerData() {
    }

    public StickerData(String stickerName, String stickerPath) {
        this.stickerName = stickerName;
        this.stickerPath = stickerPath;
    }

    public String getStickerName() {
        return stickerName;
    }

    public String getStickerPath() {
        return stickerPath;
    }
}
