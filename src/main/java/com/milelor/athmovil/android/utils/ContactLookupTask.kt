package com.milelor.athmovil.android.utils

import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.objects.PhoneContact

/**
 * Reads the device contacts that have a phone number, off the main thread, and hands them back on
 * the main thread keyed by their raw phone digits (see PhoneContact.getRawPhoneNumber), in name
 * order. The first contact found for a number keeps it. Without the READ_CONTACTS permission, or
 * if the provider fails, the map comes back empty.
 */
class ContactLookupTask(private val listener: OnContactFoundListener) {

    fun interface OnContactFoundListener {
        fun onContactsFound(contacts: HashMap<String, PhoneContact>)
    }

    fun execute() {
        AppManager.getApplicationInstance().getSingleThreadExecutor().execute {
            val contacts = lookupContacts()
            Handler(Looper.getMainLooper()).post { listener.onContactsFound(contacts) }
        }
    }

    private fun lookupContacts(): HashMap<String, PhoneContact> {
        val contacts = LinkedHashMap<String, PhoneContact>()
        val context = AppManager.getApplicationInstance()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        )
        try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contact = PhoneContact(cursor.getString(0), cursor.getString(1), cursor.getString(2))
                    val rawNumber = contact.rawPhoneNumber
                    if (rawNumber.isNotEmpty() && !contacts.containsKey(rawNumber)) {
                        contact.isFromContacts = true
                        contacts[rawNumber] = contact
                    }
                }
            }
        } catch (e: SecurityException) {
            AppManager.submitException(e)
        }
        return contacts
    }
}
