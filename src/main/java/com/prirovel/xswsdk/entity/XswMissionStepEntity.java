/*
 * Holds one step of a task: its id, a type number, a title, the text fields a given step type uses
 * and the content a user submits for it. Accessors read and write single fields with no checks, so
 * nothing here ties which text field is filled to the stepType value.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 *@describe: 任务步骤数据实体
 */
public class XswMissionStepEntity implements Serializable {
    /**
     * 步骤id
     */
    private long stepId;
    /**
     * 设置步骤5图片时，当前提交的图片
     */
    private String submitContent;
    /**
     * 步骤4,5对应的参数说明
     */
    private String stepNote;
    /**
     * 步骤1,2，3,6的提示文本
     */
    private String stepContent;
    /**
     * 步骤值，从1-7
     */
    private int stepType;
    /**
     * 步骤说明title
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public String getStepNote() {
        return stepNote;
    }

    public void setStepNote(String stepNote) {
        this.stepNote = stepNote;
    }

    public String getStepContent() {
        return stepContent;
    }

    public void setStepContent(String stepContent) {
        this.stepContent = stepContent;
    }

    public int getStepType() {
        return stepType;
    }

    /**
     * Any int is stored, and values outside the documented range are not rejected.
     */
    public void setStepType(int stepType) {
        this.stepType = stepType;
    }
}
