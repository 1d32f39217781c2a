/*
 * Data object for one entry in a category list: its id, title, drawable name and the page type
 * that decides what a click opens. It also has a lock flag that starts false and changes only
 * through setLocked.
 */
package lorvivio.learngerman;

public class Category 
{
	private String id;
	private String title;
	private String imageName;
	private PageType pageType;
	private boolean locked;
	
	public String getImageName()
	{
		return imageName;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public PageType getPageType()
	{
		return pageType;
	}
	public Category(String pId, String pTitle, String pImageName, PageType pPageType)
	{
		id = pId;
		imageName = pImageName;
		title = pTitle;
		pageType = pPageType;
		locked = false;
	}
	
	/**
	 * CategoryClickListener acts on CATEGORY_PAGE, WORDS_PAGE, ABOUT_PAGE and TODAY_WORD_PAGE; for
	 * any other type a click does nothing.
	 */
	public enum PageType
	{
		CATEGORY_PAGE,
		WORDS_PAGE,
		ABOUT_PAGE,
		FACEBOOK_PAGE,
		TODAY_WORD_PAGE,
		LINK_PAGE,
		NONE_PAGE
	}

	public boolean isLocked() 
	{
		return locked;
	}

	public void setLocked(boolean lock) 
	{
		this.locked = lock;
	}
}
