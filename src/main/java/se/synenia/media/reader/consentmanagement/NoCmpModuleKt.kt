/*
 * Holds the one report that NoCmpModule returns, with every consent field null. isNoCmp compares
 * references, so an equal copy gives false.
 */
@file:JvmName("NoCmpModuleKt")

package se.synenia.media.reader.consentmanagement

internal val NO_CMP_REPORT =
    ConsentManagementReport(
        moduleType = "no-cmp",
        purposeConsentsStatus = null,
        serviceConsentsStatus = null,
        prenlyConsentsStatus = null,
        tcString = null,
    )

fun ConsentManagementReport.isNoCmp(): Boolean = this === NO_CMP_REPORT
