/*
 * Response body for the message list request: the shared API response plus a list of messages,
 * where each message carries its id, title, content and creation time as strings.
 */
package com.android.mjoil.function.msgCenter.model;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

public class MessageList extends ApiResponse {

    /**
     * Null until it is set or filled from a response. The getter returns the same list reference
     * that was stored.
     */
    private List<Message> msg_list;

    public List<Message> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<Message> msg_list) {
        this.msg_list = msg_list;
    }

    public static class Message {

        private String id, title, content, create_time;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
