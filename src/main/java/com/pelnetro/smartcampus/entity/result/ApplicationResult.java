/*
 * Groups services under a catalog name: each ApplicationResult holds a catalog name and a list of
 * ServiceListBean entries, each with its own name, icon and link. The list is stored as given, so
 * it can be null until set.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.List;

/**
 * 服务分类及其服务
 */
public class ApplicationResult {
    private String catalogName;
    private List<ServiceListBean> serviceList;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListBean> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * 服务：名称、图标和链接（zhxy:// 的应用内链接或网页地址）
     */
    public static class ServiceListBean {
        private String serviceName;
        private String serviceIcon;
        private String linkUrl;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public void setServiceIcon(String serviceIcon) {
            this.serviceIcon = serviceIcon;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Override
        public String toString() {
            return "ServiceListBean{serviceName='" + serviceName + "', linkUrl='" + linkUrl + "'}";
        }
    }
}
