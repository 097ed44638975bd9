/*
 * Turns a key function of index and item into a key function of index alone.
 */
package com.gartaza.app.features.exams.ui

fun SectionItemKeyFunction(
    key: (Int, Any?) -> Any,
    items: List<Any?>,
): (Int) -> Any = { idx -> key(idx, items[idx]) }
