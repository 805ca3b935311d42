/*
 * Sorts AddressModel items by ascending distance; T is cast to AddressModel, so any other element
 * type throws on compare.
 */
package com.garvatro.fragment

import com.garvatro.model.AddressModel

class DashboardAddressDistanceComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        val lhsDistance: Double = (lhs as AddressModel).distance
        val rhsDistance: Double = (rhs as AddressModel).distance
        return compareValues(lhsDistance, rhsDistance)
    }
}
