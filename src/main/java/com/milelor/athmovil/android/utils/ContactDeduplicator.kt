/*
 * Drops local contacts whose name also appears in the phone contacts, comparing names without
 * regard to case; if either list is null, the result is empty.
 */
package com.milelor.athmovil.android.utils

import com.milelor.athmovil.android.objects.PathItem

class ContactDeduplicator {

    companion object {
        private fun areEquals(s1: String?, s2: String?): Boolean {
            return if (s1 != null && s2 != null) {
                s1.equals(s2, ignoreCase = true)
            } else false
        }

        fun removeDuplicateContacts(localList: List<PathItem>?, phoneList: List<PathItem>?): List<PathItem> {
            if(localList == null || phoneList == null) {
                return ArrayList()
            }
            // The result starts as a copy of localList, and each local item whose pathName matches
            // any phone item's pathName is removed from it; e.g. local [Ana, Luis] against phone
            // [ana] gives [Luis], and null names never match.
            val filteredPhoneList = ArrayList(localList)
            if (localList.isNotEmpty() && phoneList.isNotEmpty()) {
                val listSize = localList.size
                for (i in 0 until listSize) {
                    val phoneListSize = phoneList.size
                    for (j in 0 until phoneListSize) {
                        if (areEquals(localList[i].pathName, phoneList[j].pathName)) {
                            filteredPhoneList.remove(localList[i])
                        }
                    }
                }
            }
            return filteredPhoneList
        }
    }
}
