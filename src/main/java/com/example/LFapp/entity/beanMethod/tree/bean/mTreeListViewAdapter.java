/*
 * Empty class with no fields or methods.
 */
package com.example.LFapp.entity.beanMethod.tree.bean;

public class mTreeListViewAdapter {
}
