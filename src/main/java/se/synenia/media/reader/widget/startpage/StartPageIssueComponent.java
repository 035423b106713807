package se.synenia.media.reader.widget.startpage;

import android.view.View;

import se.synenia.media.reader.database.IssueComponentDataSource;

/**
 * Base for start-page components backed by an IssueComponentDataSource. The data source is null
 * until setDataSource is called.
 */
public abstract class StartPageIssueComponent extends StartPageProgressComponent {

    private IssueComponentDataSource dataSource = null;

    /**
     * Get the contentView of the StartPageIssueComponent, the view this component shows.
     * @return The view of this component
     */
    public abstract View getContentView();

    public IssueComponentDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(IssueComponentDataSource issueComponentDataSource) {
        this.dataSource = issueComponentDataSource;
    }
}
