/*
 * Wraps a page of shop comments. pageinfo carries the paging data, and datas holds a CommentTV
 * with the average score as text and the list of comment entries.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCommentBean {
    private PageInfo pageinfo;
    private CommentTV datas;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public CommentTV getDatas() {
        return datas;
    }

    public void setDatas(CommentTV datas) {
        this.datas = datas;
    }

    /**
     * A non-static inner class, so a CommentTV is created through an existing ShopCommentBean.
     * avgScore is text and must be parsed for any numeric use.
     */
    public class CommentTV implements Serializable {
        private String avgScore;
        private ArrayList<CommentList> commentLists;

        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        public ArrayList<CommentList> getCommentLists() {
            return commentLists;
        }

        public void setCommentLists(ArrayList<CommentList> commentLists) {
            this.commentLists = commentLists;
        }
    }
}
