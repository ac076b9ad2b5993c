/*
 * Holds the parsed home-screen JSON at three levels: Content, its rows, and each row's widgets.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for each level.
 */
package com.lorrorex.study.tv.bean;

import java.util.List;

import lombok.Data;

/**
 * 首页数据（assets 中的 json）：每个 DataBean 是一行，type 指定这一行用哪个 row presenter
 * （"TypeZero"、"TypeFive"，其余为 "Content"），widgets 是这一行的条目。
 */
@Data
public class Content {

    private List<DataBean> data;

    @Data
    public static class DataBean {
        /**
         *行类型
         */
        private String type;

        /**
         *行标题
         */
        private String title;

        /**
         * The home screen adds this list to the row's adapter as it is, so list order is on-screen
         * order.
         */
        private List<WidgetsBean> widgets;

        /**
         * contentCode 决定点击去向：Classify 的 id 是年级 id，Course 的 id 是课程 id，Catalogue 只提示名称。
         */
        @Data
        public static class WidgetsBean {
            private long id;
            private String name;
            private String contentCode;
        }
    }
}
