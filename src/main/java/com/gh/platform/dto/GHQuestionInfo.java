/*
 * Plain bean for one question: id, title, status, answer count and two times. The status and count
 * are ints, so both read 0 when unset. The times stay strings, not parsed here.
 */
package com.gh.platform.dto;

/**
 * A customer-service question.
 */
public class GHQuestionInfo {

    private String id;
    private int status;
    private String title;
    /**
     * The number of answers; 0 until set.
     */
    private int anwserNum;
    /**
     * Kept as the text it was given; nothing here checks its format.
     */
    private String lastAnserTime;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnwserNum() {
        return anwserNum;
    }

    public void setAnwserNum(int anwserNum) {
        this.anwserNum = anwserNum;
    }

    public String getLastAnserTime() {
        return lastAnserTime;
    }

    public void setLastAnserTime(String lastAnserTime) {
        this.lastAnserTime = lastAnserTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
