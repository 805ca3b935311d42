/*
 * Holds one mutable title; as a plain class, equality is by identity.
 */
package com.garvatro.model

class RecommendedModel {

    var title: String = ""
}
