/*
 * Start-page banner section whose params name a target. Only when that target is an issue does the
 * section report an issue id and a title id to load.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerParams;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTarget;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetIssue;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartBanner extends StartPagePart {
  static final protected String COMPONENT_NAME = "banner";
  public StartPagePartBanner() {
  }

  @JsonProperty("params")
  public BannerParams params = null;

  /**
   * Returns at most one id: the target issue's id, when params exist, the target is a
   * BannerTargetIssue and its id is non-null. Every other case gives an empty list, and the
   * instanceof check also rejects a null target.
   */
  @Override
  public List<String> getIssues() {
    final ArrayList<String> issues = new ArrayList<>();
    if (params != null) {
      final BannerTarget target = params.target;
      if (target instanceof BannerTargetIssue) {
        final BannerTargetIssue t = (BannerTargetIssue) target;
        if (t.getIssueIdentifier().getIssueId() != null) {
          issues.add(t.getIssueIdentifier().getIssueId());
        }
      }
    }
    return issues;
  }

  @Override
  public List<Integer> getTitleIds() {
    List<Integer> ids = new ArrayList<>();
    if (params != null) {
      final BannerTarget target = params.target;
      if (target instanceof BannerTargetIssue) {
        final BannerTargetIssue issueTarget = (BannerTargetIssue) target;
        final IssueIdentifier ident = issueTarget.getIssueIdentifier();
        // Only positive title ids count, so 0 or a negative value adds nothing; for example,
        // titleId 12 yields [12].
        if (ident.getTitleId() > 0) {
          ids.add(ident.getTitleId());
        }
      }
    }

    return ids;
  }

  /**
   * One issue, matching the single id that getIssues can return.
   */
  @Override
  public int getIssueLimit() {
    return 1;
  }
}
