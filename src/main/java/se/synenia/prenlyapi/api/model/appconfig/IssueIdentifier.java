/*
 * Pairs a numeric title id with a string issue id, so that an issue can be read from JSON,
 * compared, used as a map key and passed between Android components as a Parcelable. The setters
 * change the fields that equals and hashCode use, so an instance must not be altered while it sits
 * in a hash-based collection.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueIdentifier implements Parcelable {

	@JsonProperty("title_id")
	private int mTitleId;

	@JsonProperty("issue_id")
	private String mIssueId;

    /**
     * Android calls this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<IssueIdentifier> CREATOR = new Parcelable.Creator<IssueIdentifier>() {
        @Override
        public IssueIdentifier createFromParcel(final Parcel in) {
            return new IssueIdentifier(in);
        }

        @Override
        public IssueIdentifier[] newArray(final int size) {
            return new IssueIdentifier[size];
        }
    };

	public IssueIdentifier() {
		mTitleId = 0;
		mIssueId = null;
	}

	public IssueIdentifier(int titleId, String issueId) {
		mTitleId = titleId;
		mIssueId = issueId;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for text that is not a decimal int, such as
	 * "12a" or null. The text "42" gives title id 42.
	 */
	public IssueIdentifier(String titleId, String issueId) {
		mTitleId = Integer.parseInt(titleId);
		mIssueId = issueId;
	}

	/**
	 * Reads the int before the string, the same order that writeToParcel writes them; changing one
	 * order without the other would mix up the fields.
	 */
	public IssueIdentifier(final Parcel in) {
		mTitleId = in.readInt();
		mIssueId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		IssueIdentifier that = (IssueIdentifier) o;
		return mTitleId == that.mTitleId &&
			Objects.equals(mIssueId, that.mIssueId);
	}

	public String getIssueId() {
		return mIssueId;
	}

	public int getTitleId() {
		return mTitleId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mTitleId, mIssueId);
	}

	public void set(final int titleId, final String issueId) {
		this.setTitleId(titleId);
		this.setIssueId(issueId);
	}

	public void set(final String titleId, final String issueId) {
		this.setTitleId(titleId);
		this.setIssueId(issueId);
	}

	/**
	 * Copies both values from another identifier; the argument must not be null.
	 */
	public void set(final IssueIdentifier issueIdentifier) {
		this.setTitleId(issueIdentifier.getTitleId());
		this.setIssueId(issueIdentifier.getIssueId());
	}

	public void setIssueId(String issueId) {
		mIssueId = issueId;
	}

	public void setTitleId(int titleId) {
		mTitleId = titleId;
	}

	/**
	 * Follows the same parsing rule as the String constructor, so bad text throws before
	 * assignment and leaves the title id unchanged.
	 */
	public void setTitleId(String titleId) {
		mTitleId = Integer.parseInt(titleId);
	}

	@Override
	public String toString() {
		return "IssueId(" + mTitleId + ", " + mIssueId + ")";
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeInt(mTitleId);
		out.writeString(mIssueId);
	}
}
