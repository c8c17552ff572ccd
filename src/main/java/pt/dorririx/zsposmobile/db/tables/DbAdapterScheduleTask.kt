/*
 * Stores and reads scheduled tasks in the scheduled_tasks SQLite table through one shared
 * connection that setDB must set before any other call. Tasks are written with their field list
 * and product ids as Gson JSON and read back into ScheduledTask by a single cursor mapper. Two
 * flag pairs drive later work: sync marks rows that getScheduledTasksToSync returns until
 * setScheduledTasksSynced clears it, and notify with was_notified marks rows that getTasksToNotify
 * returns until setTaskNotified records them. Batch writes each run in one transaction.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.work.WorkInfo
import com.google.gson.Gson
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask

object DbAdapterScheduleTask {
	/**
	 * Any method used before setDB throws, since this lateinit property is still unset.
	 */
	private lateinit var db: SQLiteDatabase

	fun setDB(db: SQLiteDatabase) {
		this.db = db
	}

	fun insertScheduledTask(task: ScheduledTask, sync: Boolean) {
		val values = ContentValues().apply {
			put("id", task.uuid)
			put("nome", task.name)
			// Kept as JSON text; scheduledTaskFromCursor parses it back as an array of
			// FieldToChange, and products as an array of Int.
			put("campos", Gson().toJson(task.fieldsToChange))
			put("produtos", Gson().toJson(task.products))
			put("valor", task.value)
			// Booleans are stored as 1 or 0, which is why the reader compares each flag with 1.
			put("is_percentage", task.isPercentage)
			put("create_new_tax", task.createNewTax)
			put("update_prices", task.updatePrices)
			put("round_prices", task.roundPrices)
			put("round_places", task.roundPlaces)
			put("codigo_isencao", task.codigoIsencao)
			put("data_agendado", task.scheduleDateTime)
			put("status", task.status.name)
			put("sync", sync)
			put("lastupdate", task.lastUpdate)
			put("notify", task.notifyComplete)
			// Every new row starts not notified, so getTasksToNotify can return it once notify is
			// 1.
			put("was_notified", false)
		}
		db.insert("scheduled_tasks", null, values)
	}

	fun insertScheduledTasks(tasks: List<ScheduledTask>, sync: Boolean) {
		// If any insert throws, endTransaction runs without setTransactionSuccessful and all
		// inserts of the batch roll back.
		db.beginTransaction()
		try {
			tasks.forEach { task ->
				insertScheduledTask(task, sync)
			}
			db.setTransactionSuccessful()
		} finally {
			db.endTransaction()
		}
	}

	fun updateTaskStatus(uuid: String, status: WorkInfo.State, error: String?) {
		val values = ContentValues().apply {
			put("status", status.name)

			if (error != null) {
				put("errors", error)
			}

			// A finished task that asked for notification and hasn't been notified yet keeps its notify flag set
			if(status == WorkInfo.State.SUCCEEDED) {
				// Yields null when no row matches with notify = 1, so only a stored 0 for
				// was_notified sets the flag.
				val notified = db.rawQuery( "SELECT was_notified FROM scheduled_tasks WHERE id = ? AND notify = 1", arrayOf(uuid)).use { cursor ->
					if (cursor.moveToFirst()) cursor.getInt(0) else null
				}
				if(notified == 0) {
					put("notify", true)
				}
			}
		}
		// A null error leaves the errors column as it was, since no value is put for it.
		db.update("scheduled_tasks", values, "id = ?", arrayOf(uuid))
	}

	fun getScheduledTaskByID(uuid: String): ScheduledTask? {
		val cursor = db.query(
			"scheduled_tasks",
			null,
			"id = ?",
			arrayOf(uuid),
			null,
			null,
			null
		)

		return cursor.use {
			// Only the first matching row is read; null means no task has this id.
			if (it.moveToNext()) {
				scheduledTaskFromCursor(it)
			} else {
				null
			}
		}
	}

	fun getScheduledTasksToSync(): List<ScheduledTask> {
		val scheduledTasks = mutableListOf<ScheduledTask>()

		val cursor = db.query(
			"scheduled_tasks",
			null,
			"sync = ?",
			arrayOf("1"),
			null,
			null,
			null
		)

		cursor.use { cursor ->
			while (cursor.moveToNext()) {
				scheduledTasks.add(scheduledTaskFromCursor(cursor))
			}
		}
		return scheduledTasks
	}

	private fun scheduledTaskFromCursor(cursor: Cursor): ScheduledTask {
		val uuid = cursor.getString(cursor.getColumnIndexOrThrow("id"))
		val name = cursor.getString(cursor.getColumnIndexOrThrow("nome"))
		val fields = Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("campos")), Array<ScheduledTask.FieldToChange>::class.java).toList()
		val products = Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("produtos")), Array<Int>::class.java).toList()
		val value = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
		val createNewTax = cursor.getInt(cursor.getColumnIndexOrThrow("create_new_tax")) == 1
		val updatePrices = cursor.getInt(cursor.getColumnIndexOrThrow("update_prices")) == 1
		val roundPrices = cursor.getInt(cursor.getColumnIndexOrThrow("round_prices")) == 1
		val isPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("is_percentage")) == 1
		val roundPlaces = cursor.getInt(cursor.getColumnIndexOrThrow("round_places"))
		val codeIsencao = cursor.getString(cursor.getColumnIndexOrThrow("codigo_isencao"))
		val dateTime = cursor.getString(cursor.getColumnIndexOrThrow("data_agendado"))
		val status = cursor.getString(cursor.getColumnIndexOrThrow("status"))
			.let { name -> try { WorkInfo.State.valueOf(name) } catch (e: Exception) { WorkInfo.State.ENQUEUED } }
		val lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
		val notify = cursor.getInt(cursor.getColumnIndexOrThrow("notify")) == 1

		return ScheduledTask(uuid = uuid, name = name,  fieldsToChange = fields, products = products, value = value, isPercentage = isPercentage, createNewTax = createNewTax, updatePrices = updatePrices, roundPrices = roundPrices, roundPlaces = roundPlaces, codigoIsencao = codeIsencao, scheduleDateTime = dateTime, status = status, lastUpdate = lastUpdate, notifyComplete = notify)
	}

	fun deleteScheduledTask(id: String) {
		db.delete("scheduled_tasks", "id = ?", arrayOf(id))
	}

	fun setScheduledTasksSynced(tasks: List<ScheduledTask>) {
		db.beginTransaction()
		try {
			tasks.forEach { task ->
				val values = ContentValues().apply {
					// Clearing sync drops the row from getScheduledTasksToSync; rows are matched
					// by uuid only.
					put("sync", false)
				}
				db.update("scheduled_tasks", values, "id = ?", arrayOf(task.uuid))
			}
			db.setTransactionSuccessful()
		} finally {
			db.endTransaction()
		}
	}

	fun getScheduledTasksCount(): Long {
		// The return inside use still closes the cursor; with no row the count is 0.
		db.rawQuery("SELECT COUNT(*) FROM scheduled_tasks", null).use { cursor ->
			return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
		}
	}

	fun getTasksToNotify(filter: List<String>): List<Pair<String,String>> {
		// Returning early also avoids building the query with an empty IN list.
		if(filter.isEmpty()) return emptyList()

		// One bound placeholder per id in the filter
		val query = "SELECT id, nome FROM scheduled_tasks WHERE notify = 1 AND was_notified = 0 AND id IN (${filter.joinToString(",") { "?" }})"

		val result = mutableListOf<Pair<String,String>>()

		// For filter ["a", "b"] the query ends in "id IN (?,?)" and the two ids bind in order.
		db.rawQuery(query, filter.toTypedArray()).use { cursor ->
			val idIndex = cursor.getColumnIndexOrThrow("id")
			val nameIndex = cursor.getColumnIndexOrThrow("nome")

			while (cursor.moveToNext()) {
				// Each pair holds the task id first and its name second.
				result.add(Pair(cursor.getString(idIndex), cursor.getString(nameIndex)))
			}
		}

		return result
	}

	fun setTaskNotified(uuid: String) {
		val values = ContentValues().apply {
			// Both flags change in one update, so the task no longer matches getTasksToNotify and
			// updateTaskStatus will not set notify again.
			put("notify", false)
			put("was_notified", true)
		}
		db.update("scheduled_tasks", values, "id = ?", arrayOf(uuid))
	}
}
