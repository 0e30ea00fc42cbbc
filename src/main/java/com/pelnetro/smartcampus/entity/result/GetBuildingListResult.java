/*
 * Holds one building entry as a space id paired with a building name, both plain strings with
 * getters and setters and no validation.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 楼栋
 */
public class GetBuildingListResult {
    private String spaceId;
    private String buildingName;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
}
