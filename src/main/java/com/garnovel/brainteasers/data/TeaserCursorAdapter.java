/*
 * Wraps a database cursor and builds a Teaser from the row at a given position, filling header,
 * type, question and answer text and image names from named columns. The constructor moves to the
 * first row, so the cursor must be non-null there. The adapter keeps the cursor, and close()
 * releases it.
 */
package com.garnovel.brainteasers.data;

import android.database.Cursor;

public class TeaserCursorAdapter {

	private Cursor cursor;

	public TeaserCursorAdapter(Cursor cursor) {
		this.cursor = cursor;
		this.cursor.moveToFirst();
	}

	public boolean isLast() {
		// A null cursor counts as both first and last.
		return cursor != null ? cursor.isLast() : true;
	}

	public boolean isFirst() {
		return cursor != null ? cursor.isFirst() : true;
	}

	public Teaser getTeaser(int currentTeaserIndex) {
		// The index is an absolute row position, expected in 0 to getCount()-1.
		cursor.moveToPosition(currentTeaserIndex);

		Question question = new Question();
		question.setText(cursor.getString(cursor
				.getColumnIndex("QUESTION_TEXT")));
		question.setImageName(cursor.getString(cursor
				.getColumnIndex("QUESTION_IMAGE_NAME")));

		Answer answer = new Answer();
		answer.setText(cursor.getString(cursor
				.getColumnIndex("ANSWER_TEXT")));
		answer.setImageName(cursor.getString(cursor
				.getColumnIndex("ANSWER_IMAGE_NAME")));

		// Only header, type, question and answer are set; ID, favorite flag and solutions keep
		// their defaults.
		Teaser teaser = new Teaser();
		teaser.setHeader(cursor.getString(cursor
				.getColumnIndex("HEADER")));
		// The TYPE column must hold an exact TeaserType constant name, or valueOf throws.
		teaser.setType(TeaserType.valueOf(
				cursor.getString(cursor
						.getColumnIndex("TYPE"))));
		teaser.setQuestion(question);
		teaser.setAnswer(answer);
		return teaser;
	}

	public int getCount() {
		return cursor.getCount();
	}

	public boolean isEmpty() {
		return cursor.getCount() == 0;
	}

	public void close() {
		this.cursor.close();
	}

}
