package com.velsario.ifestarms.main.entity;

/**
 * One written form of the time to or since a date, in the cycle the detail card steps through on
 * each tap: its unit id (stored as the schedule's showLevel), its text and the next form.
 * CountdownFormatter's SpanNode is this cycle's node.
 */
public interface ShowDateEntity {

    int getId();

    CharSequence getText();

    ShowDateEntity getNext();
}
