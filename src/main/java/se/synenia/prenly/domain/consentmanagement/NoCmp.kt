/*
 * NoCmp is a Cmp with four empty purpose lists and an empty version hash.
 */
package se.synenia.prenly.domain.consentmanagement

class NoCmp : Cmp(featureByPurpose = FeatureByPurpose(), versionHash = "")
