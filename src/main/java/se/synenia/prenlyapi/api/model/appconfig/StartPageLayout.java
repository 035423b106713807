/*
 * Holds the start page layout type and its list of parts. getParts returns a new list with null
 * and empty placeholder parts removed, and getTitleIds builds on it to collect the distinct title
 * ids that the remaining parts refer to.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import se.synenia.prenlyapi.api.model.startpage.StartPagePart;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartEmpty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPageLayout {

	@JsonProperty("type")
	private String type;

	@JsonProperty("parts")
	private ArrayList<StartPagePart> parts;

	/**
	 * Kept parts stay in stored order; the stored list itself is never returned, so callers cannot
	 * change it through the result.
	 */
	public ArrayList<StartPagePart> getParts() {
		ArrayList<StartPagePart> result = new ArrayList<>();
		if (parts == null) {
			return result;
		}
		for (StartPagePart part : parts) {
			if (part == null || part instanceof StartPagePartEmpty) {
				continue;
			}
			result.add(part);
		}
		return result;
	}

	/**
	 * A HashSet removes ids shared by several parts, so the result has no duplicates and its order
	 * is not defined. For example, parts with [1, 2] and [2, 3] give the three ids 1, 2 and 3 in
	 * some order.
	 */
	public List<Integer> getTitleIds() {
		ArrayList<StartPagePart> parts = getParts();
		HashSet<Integer> set = new HashSet<>();
		for (StartPagePart part : parts) {
			if (part == null) {
				continue;
			}
			set.addAll(part.getTitleIds());
		}
		ArrayList<Integer> result = new ArrayList<>(set.size());
		result.addAll(set);
		return result;
	}

	public String getType() {
		return type;
	}

	public void setParts(ArrayList<StartPagePart> parts) {
		this.parts = parts;
	}

	public void setType(String type) {
		this.type = type;
	}

}
