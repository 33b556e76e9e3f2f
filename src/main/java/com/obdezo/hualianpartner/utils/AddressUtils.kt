/*
 * Flattens nested address entities into parallel lists of names and codes: one list for the top
 * level, a list of lists for the second level, and a list of lists of lists for the third. Each
 * name method has a code twin that walks the same input in the same order, so an index chosen from
 * a name list finds the matching code at the same position. Three entity shapes are handled, each
 * with its own child field. Only the NewAddressEntity methods pad empty or null child lists with a
 * single empty string; the others leave an empty inner list.
 */
package com.obdezo.hualianpartner.utils

import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlAddressEntity

class AddressUtils {
    companion object {

        /**
         * Returns top-level placeName values in input order. It pairs with getProvinceCode, which
         * reads areaCode from the same entities.
         */
        fun getProvince(message: List<AddressEntity>): List<String> {
            val list = ArrayList<String>()
            val length = message.size
            for (i in 0 until length) {
                list.add(message[i].placeName)
            }

            return list
        }

        /**
         * Returns top-level areaName values for NewAddressEntity input, and getProvinceCodes
         * returns the codes at the same indices.
         */
        fun getProvinces(message: List<NewAddressEntity>): List<String> {
            val list = ArrayList<String>()
            val length = message.size
            for (i in 0 until length) {
                list.add(message[i].areaName)
            }

            return list
        }

        /**
         * Returns the name of each NlAddressEntity in order. getNlProvinceCode gives the code at
         * the same index, and the outer lists of getNlCity and getNlArea use this same position.
         */
        fun getNlProvince(message: List<NlAddressEntity>): List<String> {
            val list = ArrayList<String>()
            val length = message.size
            for (i in 0 until length) {
                list.add(message[i].name)
            }

            return list
        }

        fun getNlProvinceCode(message: List<NlAddressEntity>): List<String> {
            val list = ArrayList<String>()
            val length = message.size
            for (i in 0 until length) {
                list.add(message[i].code)
            }

            return list
        }

        fun getProvinceCode(message: List<AddressEntity>): List<String> {
            val list = ArrayList<String>()
            val length = message.size
            for (i in 0 until length) {
                list.add(message[i].areaCode)
            }

            return list
        }

        /**
         * Same shape as getProvinces for the same input, so a chosen name index maps to the code
         * at that index.
         */
        fun getProvinceCodes(message: List<NewAddressEntity>): List<String> {
            val list = ArrayList<String>()
            val length = message.size
            for (i in 0 until length) {
                list.add(message[i].areaCode)
            }

            return list
        }

        /**
         * Returns third-level codes for NewAddressEntity input, shaped [province][city][area]. A
         * province with no cities becomes [[""]] and a city with no areas becomes [""], so every
         * province and city index has at least one slot. Example: a province with two cities, the
         * first holding areas with codes A, B and C and the second holding none, yields [[A, B,
         * C], [""]].
         */
        fun getAreaCodes(message: List<NewAddressEntity>): ArrayList<List<List<String>>> {
            val list = ArrayList<List<List<String>>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<List<String>>()
                val sysPositionSimpls1 = message[i].sysPositionSimpls
                // One padded city slot with one empty area matches getCitys, which also gives such
                // a province a single empty city entry, so city index 0 exists in both results.
                if (sysPositionSimpls1 == null || sysPositionSimpls1.isEmpty()) {
                    val list2 = ArrayList<String>()
                    list2.add("")
                    list1.add(list2)
                    list.add(list1)
                } else {
                    val length1 = sysPositionSimpls1.size
                    for (j in 0 until length1) {
                        val list2 = ArrayList<String>()
                        val subAreas = sysPositionSimpls1[j].sysPositionSimpls
                        // An empty city still gets its own inner list, so city index j here
                        // matches index j in getCitys and getCityCodes.
                        if (subAreas == null || subAreas.isEmpty()) {
                            list2.add("")
                            list1.add(list2)
                        } else {
                            val length2 = subAreas.size
                            for (k in 0 until length2) {
                                list2.add(subAreas[k].areaCode)
                            }
                            list1.add(list2)
                        }
                    }

                    list.add(list1)
                }
            }

            return list
        }

        /**
         * Uses the same traversal and padding as getAreaCodes but collects areaName, so the two
         * results have identical shape and each area name lines up with its code.
         */
        fun getArea(message: List<NewAddressEntity>): ArrayList<List<List<String>>> {
            val list = ArrayList<List<List<String>>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<List<String>>()
                val sysPositionSimpls = message[i].sysPositionSimpls
                if (sysPositionSimpls == null || sysPositionSimpls.isEmpty()) {
                    val list2 = ArrayList<String>()
                    list2.add("")
                    list1.add(list2)
                    list.add(list1)
                } else {
                    val length1 = sysPositionSimpls.size
                    for (j in 0 until length1) {
                        val list2 = ArrayList<String>()
                        val subAreas = sysPositionSimpls[j].sysPositionSimpls
                        if (subAreas == null || subAreas.isEmpty()) {
                            list2.add("")
                            list1.add(list2)
                        } else {
                            val length2 = subAreas.size
                            for (k in 0 until length2) {
                                list2.add(subAreas[k].areaName)
                            }
                            list1.add(list2)
                        }
                    }

                    list.add(list1)
                }
            }

            return list
        }

        /**
         * Returns the second-level placeName for each province from subAreas, with no padding, so
         * a province with an empty subAreas gives an empty inner list, unlike getCitys.
         */
        fun getCity(message: List<AddressEntity>): ArrayList<List<String>> {
            val list = ArrayList<List<String>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<String>()
                val length1 = message[i].subAreas.size
                for (j in 0 until length1) {
                    list1.add(message[i].subAreas[j].placeName)
                }
                list.add(list1)
            }

            return list
        }

        /**
         * Returns city names for NewAddressEntity input, one inner list per province. A null or
         * empty sysPositionSimpls gives [""], so each province still has one selectable slot.
         */
        fun getCitys(message: List<NewAddressEntity>): ArrayList<List<String>> {
            val list = ArrayList<List<String>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<String>()
                val sysPositionSimpls = message[i].sysPositionSimpls
                if (sysPositionSimpls == null || sysPositionSimpls.isEmpty()) {
                    list1.add("")
                    list.add(list1)
                } else {
                    val length1 = sysPositionSimpls.size
                    for (j in 0 until length1) {
                        list1.add(sysPositionSimpls[j].areaName)
                    }
                    list.add(list1)
                }

            }

            return list
        }

        /**
         * Returns city names from subList, one inner list per NlAddressEntity, and getNlCityCode
         * walks the same path to return codes.
         */
        fun getNlCity(message: List<NlAddressEntity>): ArrayList<List<String>> {
            val list = ArrayList<List<String>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<String>()
                val length1 = message[i].subList.size
                for (j in 0 until length1) {
                    list1.add(message[i].subList[j].name)
                }
                list.add(list1)
            }

            return list
        }

        fun getNlCityCode(message: List<NlAddressEntity>): ArrayList<List<String>> {
            val list = ArrayList<List<String>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<String>()
                val length1 = message[i].subList.size
                for (j in 0 until length1) {
                    list1.add(message[i].subList[j].code)
                }
                list.add(list1)
            }

            return list
        }

        /**
         * Code twin of getCity: reads areaCode from the same subAreas in the same order, so both
         * results have equal inner lengths.
         */
        fun getCityCode(message: List<AddressEntity>): ArrayList<List<String>> {
            val list = ArrayList<List<String>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<String>()
                val length1 = message[i].subAreas.size
                for (j in 0 until length1) {
                    list1.add(message[i].subAreas[j].areaCode)
                }
                list.add(list1)
            }

            return list
        }

        /**
         * Code twin of getCitys, with the same single-empty-string padding, so names and codes
         * keep equal lengths for each province.
         */
        fun getCityCodes(message: List<NewAddressEntity>): ArrayList<List<String>> {
            val list = ArrayList<List<String>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<String>()
                val sysPositionSimpls = message[i].sysPositionSimpls
                if (sysPositionSimpls == null || sysPositionSimpls.isEmpty()) {
                    list1.add("")
                    list.add(list1)
                } else {
                    val length1 = sysPositionSimpls.size
                    for (j in 0 until length1) {
                        list1.add(sysPositionSimpls[j].areaCode)
                    }
                    list.add(list1)
                }
            }
            LogUtil.e("11", "111")

            return list
        }

        /**
         * Returns the third level for NlAddressEntity, the subList of each subList, shaped
         * [province][city][area] with no padding. A city with no children contributes an empty
         * list.
         */
        fun getNlArea(message: List<NlAddressEntity>): ArrayList<List<List<String>>> {
            val list = ArrayList<List<List<String>>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<List<String>>()
                val length1 = message[i].subList.size
                for (j in 0 until length1) {
                    val list2 = ArrayList<String>()
                    val length2 = message[i].subList[j].subList.size
                    for (k in 0 until length2) {
                        list2.add(message[i].subList[j].subList[k].name)
                    }
                    list1.add(list2)
                }
                list.add(list1)
            }

            return list
        }

        /**
         * Walks the same path as getNlArea but returns code instead of name.
         */
        fun getNlAreaCode(message: List<NlAddressEntity>): ArrayList<List<List<String>>> {
            val list = ArrayList<List<List<String>>>()
            val length = message.size

            for (i in 0 until length) {
                val list1 = ArrayList<List<String>>()
                val length1 = message[i].subList.size
                for (j in 0 until length1) {
                    val list2 = ArrayList<String>()
                    val length2 = message[i].subList[j].subList.size
                    for (k in 0 until length2) {
                        list2.add(message[i].subList[j].subList[k].code)
                    }
                    list1.add(list2)
                }
                list.add(list1)
            }

            return list
        }

        /**
         * Returns one partner_name per IncomingSignEntity in input order, and an empty input gives
         * an empty list.
         */
        fun getBelonger(message: List<IncomingSignEntity>): ArrayList<String> {
            val list = ArrayList<String>()
            val length1 = message.size
            for (i in 0 until length1) {
                list.add(message[i].partner_name)
            }

            return list
        }
    }
}
