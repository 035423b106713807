@file:JvmName("NoCmpModuleKt")

package se.synenia.media.reader.consentmanagement

internal val NO_CMP_REPORT =
    ConsentManagementReport(
        cmpId = "no-cmp",
        declaredPurposes = null,
        declaredServices = null,
        inferredPurposes = null,
        didomiTCString = null,
    )

fun ConsentManagementReport.isNoCmp(): Boolean = this === NO_CMP_REPORT
