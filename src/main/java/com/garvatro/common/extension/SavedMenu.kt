package com.garvatro.common.extension

import android.content.Context
import com.garvatro.model.SavedDataModel
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

// The carts the menu screen keeps when the user leaves it with items in the cart.
private const val SAVED_MENU_FILE = "saved_menu"

fun readDataForMenu(context: Context): ArrayList<SavedDataModel>? {
    val file = File(context.filesDir, SAVED_MENU_FILE)
    if (!file.exists()) return ArrayList()
    @Suppress("UNCHECKED_CAST")
    return ObjectInputStream(file.inputStream()).use { it.readObject() as ArrayList<SavedDataModel> }
}

fun writeDataForMenu(context: Context, list: ArrayList<SavedDataModel>) {
    ObjectOutputStream(File(context.filesDir, SAVED_MENU_FILE).outputStream()).use { it.writeObject(list) }
}
