// Stand-in for ActiveAndroid's Select query: new Select().from(Model class).where(...).orderBy(...)
// .execute() / .executeSingle() reads rows as Model objects.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type, false);
	}
}
