/*
 * Parses start page layouts through the shared mapper and checks two levels of polymorphic
 * reading: each part's subtype is chosen by "component", and a banner's target by its "type".
 * Unknown components are dropped from the list instead of failing the read, and unknown target
 * types become BannerTargetEmpty. Values derived from the parts are checked too: the carousel's
 * issue limit, a banner's issues and the set of titles the whole layout refers to.
 */
package se.synenia.prenlyapi.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import se.synenia.prenlyapi.api.model.appconfig.StartPageLayout;
import se.synenia.prenlyapi.api.model.startpage.StartPagePart;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartArticles;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartBanner;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartCarousel;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetEmpty;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetLink;
import unnamed.JsonMapperProvider;

/** The start page layout the server sends, read into its parts. */
public class StartPageLayoutJsonTest {

    private static StartPageLayout read(String json) throws Exception {
        return JsonMapperProvider.INSTANCE.get().readValue(json.replace('\'', '"'), StartPageLayout.class);
    }

    @Test
    public void partsAreReadByComponentAndUnknownOnesDropped() throws Exception {
        // Four parts go in, one with an unknown component, so three are expected out, in their
        // original order.
        StartPageLayout layout = read("{'type':'list','parts':["
                + "{'component':'articles','id':7,'params':{'titles':[3],'header':'News'}},"
                + "{'component':'banner','params':{'images':[{'sizeClass':'phone-portrait','src':'https://m/b.png'}],"
                + "'target':{'type':'issue','data':{'title':5,'issue':'abc'}}}},"
                + "{'component':'some-future-component','params':{}},"
                + "{'component':'carousel','id':2,'params':{'titles':[3,4],'limit':0}}]}");

        List<StartPagePart> parts = layout.getParts();
        assertEquals(3, parts.size());
        // Casting by position also checks the subtype chosen for each component.
        StartPagePartArticles articles = (StartPagePartArticles) parts.get(0);
        assertEquals(Integer.valueOf(7), articles.id);
        assertEquals("News", articles.params.getHeader());
        StartPagePartBanner banner = (StartPagePartBanner) parts.get(1);
        assertEquals("https://m/b.png", banner.params.images.get(0).source);
        // getIssues gives the issue id of an issue target, abc here.
        assertEquals(Collections.singletonList("abc"), banner.getIssues());
        StartPagePartCarousel carousel = (StartPagePartCarousel) parts.get(2);
        // A limit of 0 in the JSON comes out as 10, so a zero limit is replaced by a default.
        assertEquals(10, carousel.getIssueLimit());
        // Title 3 from the articles part, titles 3 and 4 from the carousel and title 5 from the
        // banner's target give 3, 4, 5; comparing as sets ignores order and the repeated 3.
        assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), new HashSet<>(layout.getTitleIds()));
    }

    @Test
    public void bannerTargetIsChosenByTypeAndUnknownTypesLeadNowhere() throws Exception {
        // This layout has no type field, and it still reads.
        StartPageLayout layout = read("{'parts':["
                + "{'component':'banner','params':{'images':[],'target':{'type':'link','data':{'url':'https://x'}}}},"
                + "{'component':'banner','params':{'images':[],'target':{'type':'teleport'}}}]}");

        StartPagePartBanner link = (StartPagePartBanner) layout.getParts().get(0);
        assertEquals("https://x", ((BannerTargetLink) link.params.target).data.url);
        StartPagePartBanner unknown = (StartPagePartBanner) layout.getParts().get(1);
        assertTrue(unknown.params.target instanceof BannerTargetEmpty);
        // A target of an unknown type yields no issues.
        assertTrue(unknown.getIssues().isEmpty());
    }
}
