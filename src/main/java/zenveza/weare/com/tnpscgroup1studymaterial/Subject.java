package zenveza.weare.com.tnpscgroup1studymaterial;

/**
 * One row of the subject list: its name, its icon's drawable id and its background colour.
 */
public class Subject
{
    String name;
    int icon;
    String color;

    public Subject(String name, int icon, String color)
    {
        this.name = name;
        this.icon = icon;
        this.color = color;
    }
}
