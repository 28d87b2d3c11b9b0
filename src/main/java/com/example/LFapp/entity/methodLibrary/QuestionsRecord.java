/*
 * Empty class with no fields or methods.
 */
package com.example.LFapp.entity.methodLibrary;

public class QuestionsRecord {
}
