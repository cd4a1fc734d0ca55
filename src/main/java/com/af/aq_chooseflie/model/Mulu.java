/*
 * Holds one directory entry as a mutable bean with private fields and matching getters and
 * setters, without validation or computation. Text and numeric forms of time and size are set
 * separately, so nothing keeps them consistent.
 */
package com.af.aq_chooseflie.model;

/**
 * @desc ：目录中的一项（文件或文件夹）
 */
public class Mulu {
    private String name;
    // 修改时间的文字与时间戳
    private String time;
    private long timestamp;
    private String path;
    // 大小的文字与字节数
    private String size;
    /**
     * Filled only through setSizeHolp; stays 0 if never set.
     */
    private long sizeHolp;
    private String type;
    // 回调前置为 null，不进入 JSON
    private Boolean directory;
    /**
     * Boxed with a default of false, so getChecked returns non-null unless setChecked(null) is
     * called.
     */
    private Boolean checked = false;
    private String pathHolp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getSizeHolp() {
        return sizeHolp;
    }

    public void setSizeHolp(long sizeHolp) {
        this.sizeHolp = sizeHolp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns a boxed Boolean that may be null; unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean getDirectory() {
        return directory;
    }

    public void setDirectory(Boolean directory) {
        this.directory = directory;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getPathHolp() {
        return pathHolp;
    }

    public void setPathHolp(String pathHolp) {
        this.pathHolp = pathHolp;
    }
}
