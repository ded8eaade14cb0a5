/*
 * Stand-in for the dTree script that the user pickers (HttpUserList, HttpUserAllList) load from
 * /totsys/common/js/dtree.js; the script itself did not come with the program. It gives only what
 * those pages call:
 *   d = new dTree('d');          a tree (the argument names the page's variable; unused here)
 *   d.add(id, parentId, name, url, target);   a node; parentId -1 makes a root; url and target optional
 *   document.write(d);           the tree as HTML: each node a link to its url, its children below it
 *   d.openAll();                 every node is drawn open already
 */
function dTree(objName) {
	this.nodes = [];
}

dTree.prototype.add = function(id, pid, name, url, target) {
	this.nodes.push({ id: String(id), pid: String(pid), name: name, url: url, target: target });
};

dTree.prototype.openAll = function() {
};

dTree.prototype.toString = function() {
	return this.html('-1');
};

// the nodes whose parent is pid, each with its own children
dTree.prototype.html = function(pid) {
	var str = '';
	for (var i = 0; i < this.nodes.length; i++) {
		var n = this.nodes[i];
		if (n.pid != pid) continue;
		str += '<div class="dTreeNode">';
		if (n.url) {
			str += '<a href="' + attr(n.url) + '"' + (n.target ? ' target="' + attr(n.target) + '"' : '') + '>' + n.name + '</a>';
		} else {
			str += '<span>' + n.name + '</span>';
		}
		var sub = this.html(n.id);
		if (sub) str += '<div class="clip">' + sub + '</div>';
		str += '</div>';
	}
	return str;

	function attr(s) {
		return String(s).replace(/&/g, '&amp;').replace(/"/g, '&quot;');
	}
};
