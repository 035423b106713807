/*
 * Finds the first interstitial ad of a title whose page list and part list both match a given page
 * number and named issue part. The page number is converted to a zero-based index, and the part is
 * converted to its one-based position in the issue's part list.
 */
package se.synenia.media.reader.replica;

import java.util.List;

import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.prenly.domain.advertising.model.InterstitialAd;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.IssuePart;

public class InterstitialAdsFinder {
    private InterstitialAdsFinder() {
        // do nothing
    }

    private static boolean isPartNamed(String name, IssuePart issuePart) {
        return issuePart.getName().equals(name);
    }

    /**
     * Returns the first ad, in list order, whose getPages list holds pageNumber - 1 and whose
     * getParts list is empty or holds the part position, or null if none matches. Example: page 3
     * of the second part matches pages [2] with parts [] or [2].
     */
    public static InterstitialAd findAdForPage(TitleInterstitialAd titleAdData, String partName, int pageNumber, List<IssuePart> allIssueParts) {
        InterstitialAd matchingAd = null;
        for (InterstitialAd ad : titleAdData.getInterstitialAds()) {

            List<Integer> advertisingPages = ad.getParts();
            List<Integer> adverPartsList = ad.getPages();

            boolean doesCorrectPartNameExist = false;
            boolean isPageNumberCorrect = false;
            doesCorrectPartNameExist = adverPartsList.contains(pageNumber - 1);// -1 since the list is timed first page as 0 etcetera
            int partPos = getPartPositionFromName(allIssueParts, partName);
            // An empty part list matches any part, including an unknown one at -1.
            if (advertisingPages.isEmpty() || advertisingPages.contains(partPos)) {
                isPageNumberCorrect = true;
            }
            if (doesCorrectPartNameExist && isPageNumberCorrect) {
                matchingAd = ad;
                break;
            }
        }

        return matchingAd;
    }

    /**
     * Calculates the part position based on the currently displayed partName
     *
     * @return The part position
     */
    private static int getPartPositionFromName(List<IssuePart> pIssuesParts, String partName) {
        if (partName == null || pIssuesParts == null) {
            return -1;
        }

        int partsPosition = ArrayUtils.indexOf(pIssuesParts, issuePart -> isPartNamed(partName, issuePart));

        if (partsPosition == -1) {
            return partsPosition;
        }

        // One-based: the first part gives 1; -1 is returned unchanged.
        return ++partsPosition;
    }
}
