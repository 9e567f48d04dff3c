/*
 * One page of missions plus a total count. The list starts empty, so a fresh instance yields an
 * empty list rather than null.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@describe: 一页任务列表
 */
public class XswMissionListEntity implements Serializable {
    private List<XswMissionEntity> list = new ArrayList<>();
    private long total;

    public List<XswMissionEntity> getList() {
        return list;
    }
}
