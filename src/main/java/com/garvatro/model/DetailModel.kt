/*
 * Holds one mutable title string, which starts out empty.
 */
package com.garvatro.model

class DetailModel {
    var title = ""
}
