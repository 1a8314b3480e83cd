package com.rensaza.wangan

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The forms' date-time text, e.g. "2020-01-31 09:30": zero-padded with the largest unit first, so
 * two such texts compare as strings in time order.
 */
@get:JvmName("simpleDateFormat")
val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

fun getSimpleDateFormat(): SimpleDateFormat = simpleDateFormat

/** The moment [days] days after this one (a week by default), as simpleDateFormat text. */
@JvmName("timeNextWeek")
fun Date.getTimeNextWeek(days: Int = 7): String = getTimeNextWeek(this, days)

fun getTimeNextWeek(date: Date, days: Int = 7): String {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DATE, days)
    return simpleDateFormat.format(calendar.time)
}

/** The date of a simpleDateFormat text, or null when the text is not one. */
@JvmName("parseDate")
fun String.toDate(): Date? = toDate(this)

fun toDate(text: String): Date? = try {
    simpleDateFormat.parse(text)
} catch (e: ParseException) {
    null
}
