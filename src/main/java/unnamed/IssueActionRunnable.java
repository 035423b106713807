/*
 * Runs a deferred open of the issue named by the captured identifier, using group to choose the
 * view model that handles it.
 */
package unnamed;

import se.synenia.media.reader.screens.mycontent.MyContentViewModel;
import se.synenia.media.reader.screens.mycontent.downloaded.DownloadedViewModel;
import se.synenia.prenly.domain.model.IssueIdentifier;

public final class IssueActionRunnable implements Runnable {
   public final int group;
   public final IssueIdentifier identifier;

   public IssueActionRunnable(IssueIdentifier identifier, int group) {
      this.group = group;
      this.identifier = identifier;
   }

   @Override
   public final void run() {
      // Group 0 opens it as a downloaded issue; any other value goes to
      // MyContentViewModel.openIssue.
      switch(group) {
         case 0:
            DownloadedViewModel.openDownloadedIssue(identifier);
            break;
         default:
            MyContentViewModel.openIssue(identifier);
      }

   }
}
