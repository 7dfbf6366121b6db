package oracle.help.viewer;

/*SYNTHETIC*/ class ViewerICEBrowser$1
{
}
