{"d": {"name": "Block Puzzle", "pn": "com.example.diy.puzzle", "pvn": "1.7", "liu": [], "desc": "Fit the blocks, clear the lines.", "cat": "Puzzle", "author": "Blocky", "last_edit": "2026-11-30"}}
