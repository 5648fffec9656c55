{"d": {"name": "Quick Notes", "pn": "com.example.diy.notes", "pvn": "12.0", "liu": [], "desc": "Notes that sync.", "cat": "Tools", "author": "Notes Co", "last_edit": "2026-11-30"}}
