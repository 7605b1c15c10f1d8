/*
 * Keeps one shared list of menu tabs and the index of the selected tab. The constructor creates
 * four fixed tabs from the Constants text arrays, each with one or three preset lines.
 * setItemValue routes a message to the tab with the given name and adds a new tab when none
 * matches. A separate list, extras, acts as a set of strings without duplicates. getInstance
 * creates the shared instance lazily, and resetInstance or clears drop it so the next call
 * rebuilds the tabs.
 */
package unnamed;

public final class MenuController 
{
	public ObjectList items;
	private static MenuController instance;
	public int selected;
	public static boolean flagA;
	public static boolean flagB;
	public static boolean flagC;
	public static boolean flagD;
	public ObjectList extras;

	/**
	 * Stepping past the last item wraps to 0; selectPrevious wraps below 0 to the last item.
	 */
	public void selectNext()
	{
		selected++;
		if(selected > items.size() -1)
			selected = 0;
	}

	public void selectPrevious()
	{
		selected--;
		if(selected < 0)
			selected = items.size() -1;
	}

	public void setSelected(int n)
	{
		selected = n;
	}

	public void select(MenuItem selected)
	{
		this.selected = items.indexOf(selected);
	}

	public void selectLast()
	{
		selected = items.size() -1;
	}

	public static MenuController getInstance()
	{
		if(instance == null)
			return instance = new MenuController();
		else
			return instance;
	}

	public MenuController()
	{
		selected = 0;
		items = new ObjectList();
		// The second argument is 0, 1, 3 and 4 for the fixed tabs, while tabs added later through
		// addItem get 2.
		items.addElement(new MenuItem(Constants.firstTabTexts[0],0));
		items.addElement(new MenuItem(Constants.secondTabTexts[0],1));
		items.addElement(new MenuItem(Constants.thirdTabTexts[0],3));
		items.addElement(new MenuItem(Constants.fourthTabTexts[0],4));
		// Preset lines are attached by looking the tabs up by title, so findItem returns the first
		// tab whose name matches.
		MenuItem mitem = findItem(Constants.thirdTabTexts[0]);
		mitem.addLine(new StringBuffer("c8").append(Constants.thirdTabTexts[1]).toString());
		mitem.addLine(new StringBuffer("c8").append(Constants.thirdTabTexts[2]).toString());
		mitem.addLine(new StringBuffer("c8").append(Constants.thirdTabTexts[3]).toString());
		findItem(Constants.secondTabTexts[0]).addLine(new StringBuffer("c8").append(Constants.secondTabTexts[1]).toString());
		findItem(Constants.fourthTabTexts[0]).addLine(new StringBuffer("c8").append(Constants.fourthTabTexts[1]).toString());
		findItem(Constants.firstTabTexts[0]).addLine(new StringBuffer("c8").append(Constants.firstTabTexts[1]).toString());
		extras = new ObjectList();
	}

	/**
	 * Linear search by exact name, returning the first match or null.
	 */
	public MenuItem findItem(String name)
	{
		MenuItem item;
		for(int i = 0; i < items.size(); i++)
			if((item = (MenuItem)items.elementAt(i)).name.equals(name))
				return item;

		return null;
	}

	/**
	 * The first message under a new name creates its tab, so later messages with that name join
	 * the same tab.
	 */
	public void setItemValue(String name, String sender, String message)
	{
		MenuItem mitem;
		if((mitem = findItem(name)) == null)
			mitem = addItem(name);
		mitem.addMessage(sender, message);
	}

	/**
	 * There is no bounds check, so selected must be a valid index into items.
	 */
	public MenuItem getSelected()
	{
		return (MenuItem)items.elementAt(selected);
	}

	public MenuItem addItem(String name)
	{
		MenuItem mitem = new MenuItem(name, 2);
		// Unless main.Config.hideTabNotice is set, a new tab starts with the notice line from
		// Constants.
		if(!main.Config.hideTabNotice)
			mitem.addLine(new StringBuffer("c2").append(Constants.tabNotice).toString());
		items.addElement(mitem);
		return mitem;
	}

	/**
	 * The scan keeps extras free of duplicates, which lets removeExtra stop at its first match.
	 */
	public void addExtra(String s)
	{
		for(int i = 0; i < extras.size(); i++)
			if(((String)extras.elementAt(i)).equals(s))
				return;

		extras.addElement(s);
	}

	public boolean hasExtra(String s)
	{
		for(int i = 0; i < extras.size(); i++)
			if(((String)extras.elementAt(i)).equals(s))
				return true;

		return false;
	}

	public void removeExtra(String s)
	{
		for(int i = 0; i < extras.size(); i++)
			if(((String)extras.elementAt(i)).equals(s))
			{
				extras.removeElementAt(i);
				return;
			}

	}

	public static void resetInstance()
	{
		instance = null;
	}

	public static void cinitclone()
	{
	}

	static
	{
		Static.regClass(50);
		cinitclone();
	}

	/**
	 * Unlike resetInstance, this also resets the four static flags.
	 */
	public static void clears()
	{
		instance = null;
		flagA = false;
		flagB = false;
		flagC = false;
		flagD = false;
	}
}
