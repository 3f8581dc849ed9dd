/*
 * Mutable event holder: the int id tells receivers how to read tar, which holds any object and
 * must be cast.
 */
package com.priralia.hxcapp.event;

/**
 * EventBus事件：id区分事件类型，tar携带内容
 */
public class AllResult {

    private int id;
    private Object tar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getTar() {
        return tar;
    }

    public void setTar(Object tar) {
        this.tar = tar;
    }
}
